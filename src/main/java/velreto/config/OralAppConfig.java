/*
 * Supplies a fixed package name and short name through the AppConfig interface.
 */
package velreto.config;

public final class OralAppConfig
implements AppConfig
{
	@Override
  public final String getPackageName()
  {
    return "velreto.oral";
  }
	@Override
  public final String getShortName()
  {
    return "oral";
  }
}
