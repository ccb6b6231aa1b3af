/*
 * Stand-in for the ACProgress library (cc.cloudist.acp:library, not served): the direction constant
 * the app passes to ACProgressFlower.Builder.direction.
 */
package cc.cloudist.acplibrary;

public final class ACProgressConstant {

    /** The spinner turns clockwise. */
    public static final int DIRECT_CLOCKWISE = 100;

    private ACProgressConstant() {
    }
}
