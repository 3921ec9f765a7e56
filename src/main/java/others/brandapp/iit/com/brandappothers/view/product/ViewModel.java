package others.brandapp.iit.com.brandappothers.view.product;

/**
 * Type of RecyclerViewAdapter's items list, which the adapter keeps but never fills: its rows come
 * from the product list.
 */
public class ViewModel {
}
