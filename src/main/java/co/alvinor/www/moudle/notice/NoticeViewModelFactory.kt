/*
 * Builds NoticeViewModel instances backed by the shared NoticeRepository.instance, and throws
 * IllegalArgumentException for any other requested class.
 */
package co.alvinor.www.moudle.notice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoticeViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(NoticeViewModel::class.java)) {
            NoticeViewModel(NoticeRepository.instance) as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }
}
