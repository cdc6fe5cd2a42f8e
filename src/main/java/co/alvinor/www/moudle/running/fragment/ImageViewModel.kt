/*
 * Empty ViewModel with no state or behaviour of its own.
 */
package co.alvinor.www.moudle.running.fragment

import androidx.lifecycle.ViewModel

class ImageViewModel : ViewModel()
