/*
 * Maps a pair of integer codes to a new fragment. createFragment switches on the host screen code
 * and, for MAIN_ACTIVITY only, crateMainFragment switches on the target code and builds the
 * matching fragment around the given activity. An unmatched code at either level yields null, so
 * callers must check the result.
 */
package com.quavevia.manyshops.fragment;

import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;

public class FragmentFactory {

    public static final int MAIN_ACTIVITY=1;//0级

    /**
     * The target codes 257 to 260 are only compared by equality in crateMainFragment, so their
     * order carries no meaning.
     */
    public static final int MAIN_ACTIVITY_CONN_SQUARE = 257;//人脉大本营
    public static final int MAIN_ACTIVITY_FOLLOW_UP_MANAGEMENT = 259;//跟进管理中心
    public static final int MAIN_ACTIVITY_PUBLIC_SOURCE = 258;
    public static final int MAIN_ACTIVITY_MY_RESOURCE_LIBRARY=260;

    public static BaseFragment createFragment(int whichAty,int aimId, BaseActivity aty) {
        BaseFragment fragment = null;
        switch (whichAty){
            case MAIN_ACTIVITY:
                fragment = crateMainFragment(aimId,aty);
                break;
        }
        return fragment;
    }


    private static BaseFragment crateMainFragment(int aimId,BaseActivity aty){
        BaseFragment fragment = null;
        switch (aimId){
            case MAIN_ACTIVITY_CONN_SQUARE:
                    fragment=new ConnSquareFragment(aty);
                break;
            case MAIN_ACTIVITY_PUBLIC_SOURCE:
                fragment = new PublicResourceFragment(aty);
                break;
            case MAIN_ACTIVITY_FOLLOW_UP_MANAGEMENT:
                    fragment = new FollowManagerFragment(aty);
                break;
            case MAIN_ACTIVITY_MY_RESOURCE_LIBRARY:
                    fragment = new MyResourceFragment(aty);
                break;
        }
        return fragment;
    }


}
