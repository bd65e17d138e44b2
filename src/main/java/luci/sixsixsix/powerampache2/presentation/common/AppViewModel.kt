package luci.sixsixsix.powerampache2.presentation.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import luci.sixsixsix.powerampache2.PowerAmpache2Application

/**
 * A view model built from the application's graph, scoped to the current destination.
 */
@Composable
inline fun <reified T : ViewModel> appViewModel(): T =
    viewModel(factory = (LocalContext.current.applicationContext as PowerAmpache2Application).viewModelFactory)
