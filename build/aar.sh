#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin listed (their classes into the class output, their
# res/ into aapt's -S list), runs aapt to make R and the resource APK, and writes the test config
# Robolectric reads. Run by antrun in generate-sources; $1 is the jetifier class path.
set -euo pipefail
T=target
APP=others.brandapp.iit.com.brandappothers
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
packages=()
unpack() { # aar, class output
  local aar=$1 dir=$T/aar/$(basename "$1" .aar)
  case $aar in */facebook-*) java -cp "$JETIFIER" build/Jetify.java "$aar" "$dir.aar"; aar=$dir.aar ;; esac
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
  done
  if [ "$2" = $T/classes ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}
JETIFIER=$1
IFS=: read -ra compile < $T/aar-compile.txt || true
IFS=: read -ra tests < $T/aar-test.txt || true
for aar in "${compile[@]}"; do unpack "$aar" $T/classes; done
for aar in "${tests[@]}"; do
  [[ " ${compile[*]} " == *" $aar "* ]] || unpack "$aar" $T/test-classes
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx $APP | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.apk
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=$APP
PROPS
