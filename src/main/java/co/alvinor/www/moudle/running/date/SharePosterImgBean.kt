package co.alvinor.www.moudle.running.date

/**
 * 海报模板图片
 */
class SharePosterImgBean(
    var sp_url: String//	海报图片地址
)
