/*
 * A factory object callable as SocialRepositoryInstance(); each call returns a new
 * SocialRepository.
 */
package co.alvinor.www.moudle.social

/**
 * <p>Title: SocialRepositoryInstance</p>
 */
 object SocialRepositoryInstance: ()-> SocialRepository{
    override fun invoke(): SocialRepository {
        return SocialRepository()
    }
}
