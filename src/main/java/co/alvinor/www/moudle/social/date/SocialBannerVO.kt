package co.alvinor.www.moudle.social.date

/**
 *  社交 轮播位
 * @property banner List<BannerVO>
 */
class SocialBannerVO(var banner: List<BannerVO>) {
}
