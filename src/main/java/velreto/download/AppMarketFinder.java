/*
 * Picks an app-market URL from the packages installed on the device. The installed package names
 * are read once into a static cache and then checked in a fixed priority order, and the first
 * match decides the URL.
 */
package velreto.download;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppMarketFinder
{

  /**
   * Stays null until the first call; a null or empty cache makes the next call rescan the
   * installed packages.
   */
  private static List installedPackages = null;

  public static String getMarketUrl(Context context)
  {
    if ((installedPackages == null) || (installedPackages.size() == 0))
    {
      installedPackages = new ArrayList();
      Iterator iterator = context.getPackageManager().getInstalledPackages(0).iterator();
      while (iterator.hasNext())
      {
        PackageInfo packageInfo = (PackageInfo)iterator.next();
        installedPackages.add(packageInfo.packageName);
      }
    }
    if (installedPackages.contains("com.mappn.gfan"))
      return "gfan://fetch?p=pid:YOUR_PRODUCT_ID";
    if (installedPackages.contains("com.yingyonghui.market"))
      return "market://search?q=英语口语-边听边学";
    if (installedPackages.contains("com.tencent.android.qqdownloader"))
      return "market://search?q=简易背单词:英语";
    // Fallback when none of the three packages is installed; it is the same URL as the second
    // branch.
    return "market://search?q=英语口语-边听边学";
  }
}
