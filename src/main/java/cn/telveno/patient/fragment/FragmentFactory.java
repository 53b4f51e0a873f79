/*
 * Supplies the fragment for each screen index from 0 to 9 and keeps one instance per index in a
 * static cache.
 */
package cn.telveno.patient.fragment;

import android.app.Activity;

import cn.telveno.patient.base.BaseFragment;

import java.util.HashMap;

public class FragmentFactory {
    /**
     * The cache is static, so it lives as long as the process and is shared by every caller.
     */
    private static HashMap<Integer, BaseFragment> fragmentCache = new HashMap();

    // Each fragment is created once per index and then reused; one that a closing or closed screen
    // showed cannot be shown by the next screen, which gets a new one
    public static BaseFragment getFragment(int index) {
        BaseFragment fragment = fragmentCache.get(Integer.valueOf(index));
        // fragment.context must be an Activity or null, or this cast throws.
        Activity shownIn = fragment == null ? null : (Activity) fragment.context;
        // A cached fragment is reused when its context is null or its Activity is still running,
        // and replaced when that Activity is finishing or destroyed.
        if (fragment == null || shownIn != null && (shownIn.isFinishing() || shownIn.isDestroyed())) {
            switch (index) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new DoctorFragment();
                    break;
                case 2:
                    fragment = new FindFragment();
                    break;
                case 3:
                    fragment = new SelfFragment();
                    break;
                case 4:
                    fragment = new ContactFragment();
                    break;
                case 5:
                    fragment = new PatientFragment();
                    break;
                case 6:
                    fragment = new OnlineChatFragment();
                    break;
                case 7:
                    fragment = new AddExpertFragment();
                    break;
                case 8:
                    fragment = new MDTAppliedDetailFragement();
                    break;
                case 9:
                    fragment = new MDTAppliedStatusFragement();
                    break;
                // Any index outside 0 to 9 leaves fragment null, so null is cached and returned
                // for it.
                default:
                    break;
            }
            // The new fragment replaces the old cache entry for this index.
            fragmentCache.put(Integer.valueOf(index), fragment);
        }
        return fragment;
    }
}
