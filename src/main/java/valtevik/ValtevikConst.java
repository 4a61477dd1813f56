/*
 * Declares an empty interface in the valtevik package, with no constants or methods.
 */
package valtevik;

public interface ValtevikConst {
}
