/*
 * Turns downloaded image bytes into a view in DataContentActivity's image container. Messages
 * whose "msg" is not "downloadFinish" are ignored. Otherwise "imageType" picks the path: png, jpg,
 * jpeg and bmp are decoded to a Bitmap and scaled against the screen width, while gif bytes become
 * a Movie in a GifView. The new view is also kept in the activity's imageView or gifView field.
 */
package velreto.funnyList;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import velreto.gifview.GifView;

final class ImageLoadHandler extends Handler 
{
	final DataContentActivity activity;

	public ImageLoadHandler(DataContentActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final synchronized void handleMessage(Message message) 
	{
		Bundle bundle = message.getData();
		String msg = bundle.getString("msg");
		if( !msg.equals("downloadFinish") )
			return;
			
		byte[] data = bundle.getByteArray("imageData");
		String fileType = bundle.getString("imageType");
		// The type test ignores case, so "JPG" matches; any other type adds no view.
		if( fileType.equalsIgnoreCase("png") 
				|| fileType.equalsIgnoreCase("jpg")
				|| fileType.equalsIgnoreCase("jpeg") 
				|| fileType.equalsIgnoreCase("bmp") )
		{
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// bytes that are no image add no view
			if( bitmap == null )
				return;
			Matrix matrix = new Matrix();

			// 如果图片看起来比较小，放大显示
			if( dm.widthPixels > bitmap.getWidth() * 2 )
			{
				matrix.postScale(2.0f, 2.0f);
				// Height is scaled by the same factor as width, so the aspect ratio holds; the
				// last argument turns on filtering.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
			        bitmap.getHeight(), matrix, true);
			}
			else if( dm.widthPixels > bitmap.getWidth() * 1.5 )
			{
				matrix.postScale(1.5f, 1.5f);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				        bitmap.getHeight(), matrix, true);
			}
			else if( dm.widthPixels < bitmap.getWidth() )
			{
				// 图片过宽，缩小显示
				float scale = (float)dm.widthPixels / bitmap.getWidth();
				matrix.postScale(scale, scale);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
		        bitmap.getHeight(), matrix, true);
			}
			activity.imageView = new ImageView(activity);
			activity.imageView.setImageBitmap(bitmap);
			activity.imageContainer.addView(activity.imageView);
		}
		else if( fileType.equalsIgnoreCase("gif") )
		{
			activity.gifView = new GifView(activity);
			activity.gifView.setMovie(Movie.decodeByteArray(data, 0,
					data.length));
			activity.gifView.setVisibility(View.VISIBLE);
			activity.gifView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			activity.imageContainer.addView(activity.gifView);
		}
	}
}
