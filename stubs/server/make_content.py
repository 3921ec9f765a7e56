#!/usr/bin/env python3
# Stand-in brand content (placeholder rows and solid-colour images, no real data). Rebuilds the
# bundled content, src/main/assets/MDM_Else_en.sqlite + MDM_Else_en.zip (version 1), and the
# stand-in content server's folder stubs/server/content (version 2: every image renamed and
# recoloured, one more product and story). Run: python3 stubs/server/make_content.py
import colorsys, json, shutil, sqlite3, struct, zipfile, zlib
from pathlib import Path

ROOT = Path(__file__).resolve().parents[2]
SCHEMA = """
CREATE TABLE ProductSeriesGroup (GID INTEGER PRIMARY KEY, GName TEXT, GImageName TEXT);
CREATE TABLE Product (PID INTEGER PRIMARY KEY, GID INTEGER, PName TEXT, PSubName TEXT, PDesc TEXT, PImgName TEXT, MiniProgramId TEXT);
CREATE TABLE ProductVideo (PvID INTEGER PRIMARY KEY, PID INTEGER, PvTitle TEXT, PvContent TEXT, PvTime TEXT, PvYoutubeUrl TEXT, PvYoukuUrl TEXT, PvImageName TEXT);
CREATE TABLE Story (SID INTEGER PRIMARY KEY, STitle TEXT, SContent TEXT, SImageName TEXT);
CREATE TABLE Video (VID INTEGER PRIMARY KEY, VTitle TEXT, VContent TEXT, VYoutubeUrl TEXT, VYoukuUrl TEXT, VImageName TEXT);
CREATE TABLE Download (DID INTEGER PRIMARY KEY, DTitle TEXT, DImageName TEXT);
CREATE TABLE Store (SID INTEGER PRIMARY KEY, SArea TEXT, SName TEXT, SAddress TEXT, SPhone TEXT);
"""


def content(v):
    i = lambda name: f"{name}_v{v}.png"
    yt = lambda slug: f"https://video.example/youtube/{slug}"
    yk = lambda slug: f"https://video.example/youku/{slug}"
    rows = {
        "ProductSeriesGroup": [(20001, "Red Wine", i("series_20001")), (30001, "White Wine", i("series_30001")),
                               (50001, "Brandy", i("series_50001"))],
        "Product": [
            (101, 20001, "Estate Red", "2018", "Deep red with blackcurrant and cedar.", i("product_101"), "mp101"),
            (102, 20001, "Reserve Red", "2016", "Ripe plum and a long, soft finish.", i("product_102"), ""),
            (201, 30001, "Estate White", "2020", "Crisp citrus and white peach.", i("product_201"), ""),
            (202, 30001, "Late Harvest", "Sweet", "Honey and apricot, for desserts.", i("product_202"), "mp202"),
            (501, 50001, "Old Cask", "VSOP", "Warm oak, vanilla and dried fruit.", i("product_501"), "")],
        "ProductVideo": [
            (1, 101, "The vineyard", "A walk through the rows before harvest.", "02:10", yt("vineyard"), yk("vineyard"), i("pvideo_1")),
            (2, 101, "Tasting notes", "How the Estate Red is tasted.", "01:30",
             "https://ejoin.example/tasting/estate-red", "https://ejoin.example/tasting/estate-red", i("pvideo_2")),
            (3, 201, "The cellar", "Where the Estate White rests.", "01:45", yt("cellar"), yk("cellar"), i("pvideo_3"))],
        "Story": [(1, "The vineyards", "Three slopes, three soils.", i("story_1")),
                  (2, "Harvest", "Picked by hand in the cool of the morning.", i("story_2"))],
        "Video": [(1, "A year in the vineyard", "From pruning to harvest.", yt("year"), yk("year"), i("video_1")),
                  (2, "Pairing at home", "Simple pairings for every day.", yt("pairing"), yk("pairing"), i("video_2"))],
        "Download": [(1, "Wallpaper: Red", i("download_1")), (2, "Wallpaper: White", i("download_2"))],
        "Store": [(1, "Central", "Central Cellar", "1 Queen Street", "555-0101"),
                  (2, "Central", "Wine Corner", "20 Market Road", "555-0102"),
                  (3, "Harbour", "Harbour Wines", "5 Pier Lane", "555-0103")],
    }
    if v == 2:
        rows["Product"].append((103, 20001, "Grand Red", "2015", "Dark cherry, spice and firm tannins.", i("product_103"), ""))
        rows["Story"].append((3, "The cooperage", "Our casks are toasted over oak fires.", i("story_3")))
    return rows


def png(rgb, w=96, h=64):
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    raw = (b"\0" + bytes(rgb) * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def build(v, sqlite_path):
    """Writes the database; returns {image name: PNG bytes}, muted colours of different hues."""
    sqlite_path.unlink(missing_ok=True)
    rows = content(v)
    db = sqlite3.connect(sqlite_path)
    db.executescript(SCHEMA)
    for table, values in rows.items():
        db.executemany(f"INSERT INTO {table} VALUES ({','.join('?' * len(values[0]))})", values)
    db.commit()
    db.close()
    names = sorted({n for values in rows.values() for row in values for n in row if str(n).endswith(".png")})
    value = 0.55 if v == 1 else 0.8
    return {n: png(int(c * 255) for c in colorsys.hsv_to_rgb(k / len(names), 0.45, value)) for k, n in enumerate(names)}


assets = ROOT / "src/main/assets"
assets.mkdir(parents=True, exist_ok=True)
with zipfile.ZipFile(assets / "MDM_Else_en.zip", "w", zipfile.ZIP_DEFLATED) as z:
    for name, data in build(1, assets / "MDM_Else_en.sqlite").items():
        z.writestr(zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0)), data, zipfile.ZIP_DEFLATED)

server = ROOT / "stubs/server/content"
shutil.rmtree(server / "images", ignore_errors=True)
(server / "images").mkdir(parents=True)
for name, data in build(2, server / "server.sqlite").items():
    (server / "images" / name).write_bytes(data)
(server / "version.json").write_text(json.dumps({"version": 2, "app_version": "4.0",
    "sqlite_url": "/content/server.sqlite", "image_url": "/content/images/"}) + "\n")
