package cn.telveno.patient.fragment;

import android.app.Activity;

import cn.telveno.patient.base.BaseFragment;

import java.util.HashMap;

/**
 * Caches one fragment per tab index for the lifetime of the process.
 */
public class FragmentFactory {
    private static HashMap<Integer, BaseFragment> fragmentCache = new HashMap();

    // Each fragment is created once per index and then reused; one that a closing or closed screen
    // showed cannot be shown by the next screen, which gets a new one
    public static BaseFragment getFragment(int paramInt) {
        BaseFragment localBaseFragment = (BaseFragment) fragmentCache.get(Integer.valueOf(paramInt));
        Activity shownIn = localBaseFragment == null ? null : (Activity) localBaseFragment.context;
        if (localBaseFragment == null || shownIn != null && (shownIn.isFinishing() || shownIn.isDestroyed())) {
            switch (paramInt) {
                case 0:
                    localBaseFragment = new HomeFragment();
                    break;
                case 1:
                    localBaseFragment = new DoctorFragment();
                    break;
                case 2:
                    localBaseFragment = new FindFragment();
                    break;
                case 3:
                    localBaseFragment = new SelfFragment();
                    break;
                case 4:
                    localBaseFragment = new ContactFragment();
                    break;
                case 5:
                    localBaseFragment = new PatientFragment();
                    break;
                case 6:
                    localBaseFragment = new OnlineChatFragment();
                    break;
                case 7:
                    localBaseFragment = new AddExpertFragment();
                    break;
                case 8:
                    localBaseFragment = new MDTAppliedDetailFragement();
                    break;
                case 9:
                    localBaseFragment = new MDTAppliedStatusFragement();
                    break;
                // An unknown index yields null, and that null is cached and returned.
                default:
                    break;
            }
            fragmentCache.put(Integer.valueOf(paramInt), localBaseFragment);
        }
        return localBaseFragment;
    }
}
