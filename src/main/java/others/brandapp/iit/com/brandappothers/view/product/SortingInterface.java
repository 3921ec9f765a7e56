package others.brandapp.iit.com.brandappothers.view.product;

/**
 * Called by SortDialog with the id of the chosen sort button, after Constants.SORT_ID is set.
 */
public interface SortingInterface {
    void sortItemOnclick(int i);
}
