package ru.beltenix.deltaauto.ui.main.news_actions.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.formatLong
import ru.beltenix.deltaauto.toBitmap
import ru.beltenix.deltaauto.visibleOrGone
import ru.beltenix.model.database.NewsItem

class NewsActionsListAdapter(
    private val onItemClick: (NewsItem) -> Unit
) : RecyclerView.Adapter<NewsActionsListAdapter.NewsActionsViewHolder>() {

    private val mData: MutableList<NewsItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsActionsViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_news_and_actions, parent, false)
        return NewsActionsViewHolder(v)
    }

    override fun onBindViewHolder(holder: NewsActionsViewHolder, position: Int) {
        holder.bind(mData[position], onItemClick)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The incoming list's items are copied into mData, so later changes to the caller's list are
     * not shown.
     */
    fun items(items: List<NewsItem>) {
        mData.clear()
        mData.addAll(items)
        notifyDataSetChanged()
    }

    class NewsActionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: NewsItem, onItemClick: (NewsItem) -> Unit) {
            itemView.findViewById<TextView>(R.id.newsDateView).text = data.startDate.formatLong()
            itemView.findViewById<TextView>(R.id.newsTitleView).text = data.name
            itemView.findViewById<TextView>(R.id.newsDescriptionView).text = data.description
            itemView.findViewById<TextView>(R.id.newsIsReadView).visibleOrGone(data.isRead)
            data.image.toBitmap()?.let {
                val params = itemView.findViewById<ImageView>(R.id.newsImageView).layoutParams as ConstraintLayout.LayoutParams
                // Example: a 600x400 bitmap on a 1080-pixel-wide screen gets height 400 * 1080 /
                // 600 = 720; multiplying before dividing keeps integer truncation small.
                val displayMetrics = itemView.context.resources.displayMetrics
                // Scale the image height to the screen width, keeping its aspect ratio
                params.height = it.height * displayMetrics.widthPixels / it.width
                // Assigning the params back, not just mutating them, makes the view request a new
                // layout.
                itemView.findViewById<ImageView>(R.id.newsImageView).layoutParams = params
                itemView.findViewById<ImageView>(R.id.newsImageView).setImageBitmap(it)
            } ?: itemView.findViewById<ImageView>(R.id.newsImageView).run {
                layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                setImageDrawable(null)
            }
            itemView.setOnClickListener { onItemClick.invoke(data) }
        }
    }
}
