/*
 * Stand-in for the ACProgress library (cc.cloudist.acp:library, not served): the direction constant
 * the app passes to ACProgressFlower.Builder.direction.
 */
package cc.cloudist.acplibrary;

public final class ACProgressConstant {

    /** The spinner turns clockwise; the app also passes the literal 100 for it. */
    public static final int DIRECT_CLOCKWISE = 100;

    private ACProgressConstant() {
    }
}
