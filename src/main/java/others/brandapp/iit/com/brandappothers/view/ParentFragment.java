package others.brandapp.iit.com.brandappothers.view;

import androidx.fragment.app.Fragment;

import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;

/**
 * Base of the drawer's sections. A section that shows puts ProdActivity's toolbar back in menu
 * mode, whatever the section before it left there.
 */
public class ParentFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof ProdActivity) {
            ((ProdActivity) getActivity()).setMenuToolbar();
        }
    }
}
