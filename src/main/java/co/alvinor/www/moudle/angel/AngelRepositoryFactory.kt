/*
 * Supplies AngelRepository instances through a plain function type.
 */
package co.alvinor.www.moudle.angel

internal object AngelRepositoryFactory : () -> AngelRepository {
    /**
     * Each call builds a new AngelRepository; no instance is cached.
     */
    override fun invoke(): AngelRepository {
        return AngelRepository()
    }
}
