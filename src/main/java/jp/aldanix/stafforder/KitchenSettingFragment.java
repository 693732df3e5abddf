/*
 * Shows a settings screen with two tabs in a ViewPager2 and a close button that saves both tabs
 * before removing itself. onViewCreated caches the activity, context and application object. It
 * also records the orientation and, on API 30 and above, dark mode in Global, then builds the
 * pager and wires the button. Closing asks KitchenTabAdapter for each tab's fragment and saves
 * those that exist. It also tells KitchenActivity about the close both before and after the
 * removal is committed.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class KitchenSettingFragment extends Fragment {

    private static final String APP_TAG = "KitchenSettingFragment";

    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;

    /**
     * Tab labels by page position; the mediator indexes this array, so every page the adapter
     * reports needs an entry here.
     */
    private static final String[] tabName = new String[] {"印刷グループ","その他"};

    public static KitchenSettingFragment newInstance() {
        KitchenSettingFragment fragment = new KitchenSettingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,"onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_kitchen_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG,"onViewCreated");

        _view = view;
        _activity = getActivity();
        _context = getContext();
        // The cast requires the application class to be Global.
        _global = (Global) _activity.getApplication();

        Global.Orientation = this.getResources().getConfiguration().orientation;

        // isNightModeActive exists only from API 30; below that, Global.DarkMode is left as it
        // was.
        if (Build.VERSION.SDK_INT >= 30) {
            if ((_activity.getTheme().getResources().getConfiguration().isNightModeActive())) {
                Bf.writeLog( APP_TAG,"DarkMode=true" );
                Global.DarkMode = true;
            } else {
                Bf.writeLog( APP_TAG,"DarkMode=false" );
                Global.DarkMode = false;
            }
        }

        _adapter = new KitchenTabAdapter(this);

        ViewPager2 pager = (ViewPager2) view.findViewById(R.id.pager);
        pager.setAdapter(_adapter);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabs, pager,
                (tab, position) -> tab.setText(tabName[position])
        ).attach();

        setupLayout();

        buttonExecuting( view );
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG,"onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG,"onResume");

        // Re-read on resume so the cached activity, context and application object match the
        // current host.
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();

    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG,"onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG,"onDestroy");
    }

    /**
     * Assigned in onViewCreated before buttonExecuting runs, so the close listener can reach it.
     */
    KitchenTabAdapter _adapter = null;

    private void setupLayout(){

    }

    private void buttonExecuting( View frame ) {
        try {
            Button	buttonBack = frame.findViewById(R.id.buttonClose);
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog( APP_TAG, "buttonClose press.Fragment Close..." );
                {
                    // A null or differently typed fragment is skipped, so only a page of the
                    // expected type is saved.
                    Fragment fragment =_adapter.getFragment(0);
                    if( fragment!=null && fragment instanceof KitchenSettingDisplayFragment ){
                        ((KitchenSettingDisplayFragment) fragment).save();
                    }
                }
                {
                    Fragment fragment =_adapter.getFragment(1);
                    if( fragment!=null && fragment instanceof KitchenSettingEtcFragment ){
                        ((KitchenSettingEtcFragment) fragment).save();
                    }
                }
                // Inside the lambda, this is the fragment, not the listener; code 1 is sent before
                // the removal and code 9 after it.
                if( _activity instanceof KitchenActivity ) {
                    ((KitchenActivity)_activity).RequsetClose( 1, "KitchenSettingFragment", this );
                }
                // commit() only schedules the removal, so it has not yet run when code 9 is sent
                // below.
                getParentFragmentManager().beginTransaction().remove( KitchenSettingFragment.this ).commit();
                if( _activity instanceof KitchenActivity ) {
                    Bf.writeLog( APP_TAG, "buttonClose press.Fragment Close..." );
                    ((KitchenActivity)_activity).RequsetClose( 9, "KitchenSettingFragment", this );
                }
            });

        } catch ( Exception ex ) {
            // Only a failure while looking up or wiring the button lands here; exceptions inside
            // the click handler are not caught by this block.
            Bf.writeLog( APP_TAG, "buttonExecuting Error", ex);
        }
    }

}
