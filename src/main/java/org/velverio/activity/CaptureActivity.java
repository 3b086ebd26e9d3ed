/*
 * Opens the camera as soon as the controls are set up, decodes a barcode or QR code from the
 * returned picture with ZXing, and then closes. The ARGB pixels become an RGBLuminanceSource,
 * HybridBinarizer turns them into black and white, and MultiFormatReader tries the formats it
 * supports. The decoded text is stored in the shared ConfigParams.ORcode.
 */
package org.velverio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.velverio.ConfigParams;
import org.velverio.utils.CommonMethods;

/**
 * 扫描条形码或二维码: takes a photo with the camera, decodes the code in it into
 * ConfigParams.ORcode and closes; MyAffair then asks for the birth date.
 */
public class CaptureActivity extends BaseActivity {
	private static final int REQUEST_CAPTURE = 1;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initLayout() {
	}

	@Override
	protected void initControl() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	@Override
	protected void initOnClick() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or a null intent skips decoding, and ORcode keeps its old value.
		if (resultCode == RESULT_OK && data != null) {
			// 相机返回的照片
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			int width = photo.getWidth();
			int height = photo.getHeight();
			int[] pixels = new int[width * height];
			// getPixels copies the picture row by row with a stride of width, giving the
			// width*height layout that RGBLuminanceSource expects.
			photo.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				ConfigParams.ORcode = new MultiFormatReader().decode(new BinaryBitmap(
						new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
			} catch (NotFoundException e) {
				// When no code is found, ORcode keeps its previous value.
				CommonMethods.Toast(this, "未识别到条形码或二维码", Toast.LENGTH_SHORT);
			}
		}
		// This runs for every result, so the screen closes after success, failure or cancel alike.
		finish();
	}
}
