package co.alvinor.www.moudle.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CollectionViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(CollectionViewModel::class.java)) {
            CollectionViewModel(CollectionRepository.instance) as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }
}
