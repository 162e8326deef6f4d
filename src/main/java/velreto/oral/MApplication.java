/*
 * On process start, before any activity is created, stores the instance and an OralAppConfig. It
 * then passes the config, the recommend and article activity classes and a market URL chosen from
 * the installed packages to AppInfo.init. Finally it registers the recommend activity with
 * ActivityRegistry, and with the all-words activity with ActivityRouter.
 */
package velreto.oral;

import android.app.Application;

import velreto.common.registry.ActivityRegistry;
import velreto.config.AppConfig;
import velreto.config.OralAppConfig;
import velreto.download.AppMarketFinder;
import velreto.easyword.AllWordsActivity;
import velreto.easyword.routing.ActivityRouter;
import velreto.funnyList.ArticleContentActivity;
import velreto.funnyList.RecommendActivity;
import velreto.funnyList.config.AppInfo;

public class MApplication extends Application
{
	private static MApplication instance;
	private static AppConfig appConfig;
	
	private static Class recommendActivity;
	private static Class articleActivity;
	private static Class allWordsActivity;
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		instance = this;
		appConfig = new OralAppConfig();
		recommendActivity = RecommendActivity.class;
		articleActivity = ArticleContentActivity.class;
		allWordsActivity = AllWordsActivity.class;
		AppInfo.init(appConfig,recommendActivity,articleActivity,
				AppMarketFinder.getMarketUrl(this));
		ActivityRegistry.register(recommendActivity);
		ActivityRouter.register(recommendActivity, allWordsActivity);
	}
}
