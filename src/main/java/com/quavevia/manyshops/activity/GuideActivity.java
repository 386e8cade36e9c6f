/*
 * Decides on each resume whether to show a first-run swipe guide or to go on to the main screen
 * after a short delay. A boolean "first" in a private preferences file, true until cleared,
 * chooses the path. When it is false, a handler message sent after two seconds starts MainActivity
 * and finishes. When it is true, a ViewStub is inflated into a pager of full-screen images, with a
 * start button shown only on the last page. Pressing the button clears the flag, starts
 * MainActivity and finishes, so later launches take the delayed path.
 */
package com.quavevia.manyshops.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;

public class GuideActivity extends BaseActivity{
	private static final String PREFS_FIRT_INSTALL_TYPE = "prefs_firt_install_type";
	/**
	 * The array order is the page order, and its length is the pager's page count; index 3 is the
	 * last page that onPageSelected checks for.
	 */
	private static final int[] resource = {R.drawable.welcome1,R.drawable.welcome2,R.drawable.welcome3,R.drawable.welcome4};
	private Button pb;
	/**
	 * Any message the handler receives triggers navigation, whatever its what value.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			handleTowhich();
		}
	};
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_welcome;
	}
	@Override
	protected void initView() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();

		if(!getFirstInstallInfo()){
			delayToHandle();
		}else if(findViewById(R.id.stub_import) != null){
			((ViewStub)findViewById(R.id.stub_import)).inflate();
			pb = (Button) findViewById(R.id.pb_start);
			// The button starts hidden; the first page selected is 0, so it first appears on the
			// last page.
			pb.setVisibility(View.GONE);
			pb.setOnClickListener(this);
			
			MyFragmentStatePager adpter = new MyFragmentStatePager(getSupportFragmentManager());
			ViewPager  viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setAdapter(adpter);
			
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Hard-coded 3 is the last index of the four images in resource, so the button
					// appears only on the final page.
					if(position ==3){
						pb.setVisibility(View.VISIBLE);
					}else{
						pb.setVisibility(View.GONE);
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageScrollStateChanged(int state) {}
			});
		}
	}
	
	private void delayToHandle(){
		// A later resume drops the message still pending, so startAction fires once.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}
	
	private void handleTowhich(){
		MainActivity.startAction(this);
		// Finishing removes the guide from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void initListener() {
		
	}
	@Override
	protected void refreshData(int flag) {
		
	}
	@Override
	public void onClick(View v) {
		// Clicks count only while the flag is still true, so a repeated tap after it has been
		// cleared does nothing.
		if(getFirstInstallInfo()){
			switch(v.getId()){
			case R.id.pb_start:
				saveFirstInstallInfo(false);
				MainActivity.startAction(ctx);
				finish();
				break;
			}
		}
	}
	public class MyFragmentStatePager extends FragmentStatePagerAdapter{
		
		public MyFragmentStatePager(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return new MyFragment(position);
		}
		@Override
		public int getCount() {
			return resource.length;
		}
		
	}
	
	@SuppressLint("ValidFragment") 
	public static class  MyFragment extends Fragment{
		private int position;
		/**
		 * The framework needs the no-argument constructor to recreate the fragment; the position
		 * is then restored from its arguments.
		 */
		public MyFragment(){
		}
		public MyFragment(int position){
			this.position = position;
			Bundle args = new Bundle();
			args.putInt("position", position);
			setArguments(args);
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Reads the position from the arguments, not the field, because a recreated fragment
			// was built with the no-argument constructor and its field is 0.
			position = getArguments().getInt("position");
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(resource[position]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}
	}

	private boolean getFirstInstallInfo(){
		return getSharedPreferences(PREFS_FIRT_INSTALL_TYPE, MODE_PRIVATE).getBoolean("first", true);
	}

	private void saveFirstInstallInfo(boolean first){
		// commit writes the value synchronously, so the cleared flag is stored before MainActivity
		// starts.
		getSharedPreferences(PREFS_FIRT_INSTALL_TYPE, MODE_PRIVATE).edit().putBoolean("first", first).commit();
	}
}
