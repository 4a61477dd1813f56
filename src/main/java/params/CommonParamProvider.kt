package params

/**
 * Fills the common parameters every request carries (into CommonParamPacker) before it is sent;
 * each returns whether its parameters are ready.
 */
interface CommonParamProvider {
    /** The app's own parameters. */
    fun fillAppParams(): Boolean

    fun fillExtraParams(): Boolean

    /** The logged-in user's parameters. */
    fun fillUserParams(): Boolean
}
