/*
 * Builds MainMyViewModel with MainRepository.instance for ViewModelProvider, rejecting other
 * requested classes.
 */
package co.alvinor.www.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Passes for MainMyViewModel or any supertype, so the cast holds.
        if (modelClass.isAssignableFrom(MainMyViewModel::class.java)) {
            return MainMyViewModel(MainRepository.instance) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
