package others.brandapp.iit.com.brandappothers.widget;

/**
 * Marks the image views that draw a product photo.
 */
public interface PhotoImage {
}
