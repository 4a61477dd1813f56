// Stand-in for the OPPO (HeyTap) push SDK (package opporesult): one alias, tag or account of a
// subscription call's result.
package opporesult;

public class SubscribeResult {
}
