/*
 * Shows toasts through one shared Toast built on the application context. Each later call cancels
 * the current toast and reuses it with new text and duration, so rapid calls replace each other
 * rather than queue.
 */
package velreto.toast;

import android.content.Context;
import android.widget.Toast;

public final class Toaster
{

  private static Toast toast;
  /**
   * 0 and 1 match the values of Toast.LENGTH_SHORT and LENGTH_LONG.
   */
  public static int durationShort = 0;
  public static int durationLong = 1;

  public static void showResource(Context context,int id,int duration){
	  if(context==null) return ;
	  if(toast==null)
		  toast = Toast.makeText(context.getApplicationContext(),id, duration);
	  else {
		  toast.cancel();
		  toast.setText(id);
		  toast.setDuration(duration);
	  }
	  toast.show();
  }
  public static void showText(Context context,String text,int duration){
	  if(context==null || text==null || text.length()<=0) return ;
	  if(toast==null)
		  toast=Toast.makeText(context.getApplicationContext(), text, duration);
	  else {
		  toast.cancel();
		  toast.setText(text);
		  toast.setDuration(duration);
	  }
	  toast.show();
  }
}
