package app.widget

/**
 * A helper class that eases correctly calling resetPage/updateOffset for pages that have
 * an offset. Extend this class and provide the count via [getCount]. Next call [onPageScrolled]
 * on every scroll change to operate with the right pages.
 *
 * Then implement [updateOffset] & [resetPage] with the offsets changes you want.
 */
abstract class PageScrollHandler {

    var lastPosition = -1
    var lastNextPage = -1

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var absoluteOffset = position + positionOffset
        val count = getCount()
        val lastPagePosition = count - 1
        // Keep the last page as the "next" page of the current pair.
        if (absoluteOffset == lastPagePosition.toFloat()) {
            absoluteOffset = lastPagePosition - 0.0001f
        }
        val newPosition = absoluteOffset.toInt()
        val nextPage = newPosition + 1

        // With fewer than two pages there is no pair, so no callback runs.
        if (nextPage > lastPagePosition || newPosition == -1) {
            return
        }
        updateOffset(position = newPosition, nextPage = nextPage,
            offset = absoluteOffset % 1)
        // The first call only records the pair; nothing is reset yet.
        if (lastPosition != -1) {
            // Moving forward resets every page from lastPosition up to, but not including,
            // newPosition.
            if (newPosition > lastPosition) {
                (lastPosition until newPosition).forEach {
                    resetPage(it)
                }
            }
            // Moving back resets lastNextPage and each page above the new nextPage.
            if (nextPage < lastNextPage) {
                resetPage(lastNextPage)
                for (i in nextPage + 1..lastNextPage) {
                    resetPage(i)
                }
            }
        }
        lastPosition = newPosition
        lastNextPage = nextPage
    }

    abstract fun updateOffset(position: Int, nextPage: Int, offset: Float)

    abstract fun resetPage(index: Int)

    abstract fun getCount(): Int
}
