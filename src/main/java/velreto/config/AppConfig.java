/*
 * Implementations supply both names; the interface holds no values of its own.
 */
package velreto.config;

/**
 * Names of the app a build is made for: its package and its short name.
 */
public interface AppConfig
{
	String getPackageName();

	String getShortName();
}
