package co.alvinor.www.moudle.running

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RunViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Builds RunViewModel, or a supertype request, from RunRepository.instance. Any other
        // class throws.
        if (modelClass.isAssignableFrom(RunViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RunViewModel(RunRepository.instance) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
