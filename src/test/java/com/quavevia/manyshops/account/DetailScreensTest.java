package com.quavevia.manyshops.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.setting.RegisterPersonInfoActivity;
import com.quavevia.manyshops.activity.setting.RegisterUploadIdActivity;
import com.quavevia.manyshops.activity.setting.RegisterUploadPhotoActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the details rows open (avatar, city, ID card), each started from RegisterPersonInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
	/**
	 * Each test gets a fresh server, with its data and request queue reset.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** A camera photo is uploaded, shown, and its server URL goes back to the details screen, which shows it. */
	@Test
	public void avatarFromCamera() throws Exception {
		Steps.mediaStore();
		// Each test registers its own phone number, with status WAIT.
		AppDriver.registerAgent("13800000031", "pass1234", "WAIT");
		RegisterPersonInfoActivity info = Steps.personInfo("13800000031");
		// The second avatar row stays hidden until an upload comes back.
		assertEquals(View.GONE, info.findViewById(R.id.register_person_info_head1).getVisibility());

		// The one-slot array receives the intent started for result, so returnResult can deliver
		// the answer to it.
		Intent[] started = new Intent[1];
		Activity photo = Steps.openForResult(info, R.id.ll_select_photo, started);
		Steps.takePhoto(photo, R.id.tv_select_photo);
		Steps.settle();
		assertNotNull(((BitmapDrawable) ((ImageView) photo.findViewById(R.id.tv_select_photo)).getDrawable()).getBitmap());
		photo.findViewById(R.id.pb_submit).performClick();
		String url = shadowOf(photo).getResultIntent().getStringExtra("URLHEAD");
		// A camera photo is served as JPEG.
		assertEquals("image/jpeg", Steps.served(url));
		Steps.returnResult(info, started[0], photo);

		// Once the avatar URL is back, the text row is empty and the image row is shown.
		assertEquals("", Steps.text(info, R.id.register_person_info_head));
		assertEquals(View.VISIBLE, info.findViewById(R.id.register_person_info_head1).getVisibility());
	}

	/** The city list comes from the server; the tapped city goes back to the details screen. */
	@Test
	public void chooseCity() throws Exception {
		AppDriver.registerAgent("13800000032", "pass1234", "WAIT");
		RegisterPersonInfoActivity info = Steps.personInfo("13800000032");

		Intent[] started = new Intent[1];
		Activity city = Steps.openForResult(info, R.id.ll_select_city, started);
		ListView list = (ListView) city.findViewById(R.id.lv_city);
		// The server list has four cities. Row 1 is 重庆, with code 023.
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 4, 10000);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("重庆", ((TextView) row.findViewById(R.id.item_pop_txt)).getText().toString());
		list.performItemClick(row, 1, 0);
		assertEquals("023", shadowOf(city).getResultIntent().getStringExtra("CITYCODE"));
		Steps.returnResult(info, started[0], city);
		assertEquals("重庆", Steps.text(info, R.id.register_person_info_city));
	}

	/**
	 * The front from the gallery, the back from the camera; both URLs go back to the details screen. The camera's
	 * photo is kept out of the external storage root and is gone once uploaded.
	 */
	@Test
	public void idCardFrontThenBack() throws Exception {
		Steps.mediaStore();
		AppDriver.registerAgent("13800000033", "pass1234", "WAIT");
		RegisterPersonInfoActivity info = Steps.personInfo("13800000033");

		Intent[] started = new Intent[1];
		Activity id = Steps.openForResult(info, R.id.ll_select_id_image, started);
		Steps.pickFromGallery(id, R.id.iv_select_image_p);
		Steps.settle();
		File shot = Steps.takePhoto(id, R.id.iv_select_image_n);
		Steps.settle();
		// The camera file is outside the external storage root and is deleted after the upload.
		assertNotEquals(Environment.getExternalStorageDirectory(), shot.getParentFile());
		assertFalse(shot.exists());
		id.findViewById(R.id.pb_submit).performClick();
		Intent result = shadowOf(id).getResultIntent();
		// A gallery pick is served as PNG and a camera photo as JPEG. The two sides get different
		// URLs.
		assertEquals("image/png", Steps.served(result.getStringExtra("URLFRONT")));
		assertEquals("image/jpeg", Steps.served(result.getStringExtra("URLBACK")));
		assertNotEquals(result.getStringExtra("URLFRONT"), result.getStringExtra("URLBACK"));
		Steps.returnResult(info, started[0], id);

		// Both ID placeholders hide once their URLs return.
		assertEquals(View.GONE, info.findViewById(R.id.tv_id_p_image).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.tv_id_n_image).getVisibility());
	}

	/** A photo goes to the side tapped, the back first here; a cloud image with no file path uploads nothing. */
	@Test
	public void idCardSideIsTheOneTapped() throws Exception {
		Steps.mediaStore();
		// Opened directly, without the details screen or a login.
		Activity id = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RegisterUploadIdActivity.class));
		// The cloud image and the camera photo both go to the back side, so the front stays null.
		Steps.pickFromCloud(id, R.id.iv_select_image_n);
		Steps.settle();
		Steps.takePhoto(id, R.id.iv_select_image_n);
		Steps.settle();
		id.findViewById(R.id.pb_submit).performClick();
		Intent result = shadowOf(id).getResultIntent();
		assertNull(result.getStringExtra("URLFRONT"));
		assertEquals("image/jpeg", Steps.served(result.getStringExtra("URLBACK")));
	}

	/** A cloud image with no file path uploads nothing; submit before any upload closes the screen without a result. */
	@Test
	public void avatarNotUploaded() throws Exception {
		Steps.mediaStore();
		Activity photo = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RegisterUploadPhotoActivity.class));
		Steps.pickFromCloud(photo, R.id.tv_select_photo);
		Steps.settle();
		photo.findViewById(R.id.pb_submit).performClick();
		// The screen closes with no result intent at all.
		assertTrue(photo.isFinishing());
		assertNull(shadowOf(photo).getResultIntent());
	}
}
