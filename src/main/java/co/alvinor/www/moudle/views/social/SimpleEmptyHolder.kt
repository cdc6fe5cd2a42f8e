/*
 * An empty ViewHolder that only wraps the given item view.
 */
package co.alvinor.www.moudle.views.social

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleEmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
