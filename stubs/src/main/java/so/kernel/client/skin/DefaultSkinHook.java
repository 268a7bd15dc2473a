/* Stand-in for the host framework (so.*), written from this project's calls only. */
package so.kernel.client.skin;

/**
 * The skin's resource locator: skin files and images are found relative to this class.
 */
public class DefaultSkinHook {
}
