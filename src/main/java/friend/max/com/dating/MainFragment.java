/*
 * A fragment that shows one profile photo, chosen by a user id and slot number passed as
 * arguments. Taps on the photo are passed to the host activity through MainFragmentCallback.
 */
package friend.max.com.dating;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

public class MainFragment extends Fragment {

    public interface MainFragmentCallback {
        void onTitleClicked();
    }

    public MainFragment() {
    }

    /**
     * Values go into the arguments bundle, which the framework restores when it recreates the
     * fragment through the empty constructor.
     */
    public static MainFragment newInstance(String id, String slot) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("slot", slot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);

        // photo principale du slot 1 a 4, sinon l'image par defaut
        Bundle args = getArguments();
        if (args != null) {
            String id = args.getString("id");
            File f = null;
            // slot must be present, because a null value throws in the String switch. Any other
            // slot leaves f null.
            switch (args.getString("slot")) {
                case "1": f = Fonction.recupf1(getActivity(), id); break;
                case "2": f = Fonction.recupf2(getActivity(), id); break;
                case "3": f = Fonction.recupf3(getActivity(), id); break;
                case "4": f = Fonction.recupf4(getActivity(), id); break;
            }
            if (f != null) {
                // Downsamples toward 300x300 while staying at or above that size. A missing file
                // gives null, and the current image stays.
                Bitmap bitmap = Fonction.decodeFile(f, 300, 300);
                if (bitmap != null) {
                    photo.setImageBitmap(bitmap);
                }
            }
        }

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainFragmentCallback) getActivity()).onTitleClicked();
            }
        });
        return view;
    }
}
