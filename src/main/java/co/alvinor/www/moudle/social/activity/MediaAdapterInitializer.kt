/*
 * Factory function object: each invoke builds a new AddMediaAdapter on the media-add item layout
 * with its own empty list.
 */
package co.alvinor.www.moudle.social.activity

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.AddMediaAdapter
import co.alvinor.www.moudle.adapter.data.AddMediaVO

internal object MediaAdapterInitializer : () -> AddMediaAdapter {
    override fun invoke(): AddMediaAdapter {
        return AddMediaAdapter(R.layout.item_order_media_add, ArrayList<AddMediaVO>())
    }
}
