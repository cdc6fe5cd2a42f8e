/*
 * Holds one banner record as thirteen nullable string properties; even the start, end and sort
 * times stay as unparsed strings.
 */
package co.alvinor.www.moudle.social.date

/**
 * Being a data class, it gets equals, hashCode, toString and copy built from every constructor
 * property, and since all are var, changing one also changes its hashCode.
 */
data class BannerVO(var bannerId: String?,
                    var bannerDawnId: String?,
                    var bannerTitle: String?,
                    var bannerImage: String?,
                    var bannerCategory: String?,
                    var bannerLink: String?,
                    var bannerPosition: String?,
                    var bannerPlatform: String?,
                    var bannerStartTime: String?,
                    var bannerEndTime: String?,
                    var bannerSortTime: String?,
                    var bannerStatus: String?,
                    var bannerType: String?)
