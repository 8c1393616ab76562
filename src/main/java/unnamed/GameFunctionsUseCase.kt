/*
 * Fetches game settings for the configured client ID and copies the guest-login and registration
 * switches into the global Config.
 */
package unnamed

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.PlatformRepository
import kotlinx.coroutines.flow.last

internal class GameFunctionsUseCase(private val rep: PlatformRepository = PlatformRepository()) {
    suspend fun execute() {
        // Only the flow's final emission is inspected; earlier ones are skipped.
        val result = rep.fetchGameFunctions(Config.unityConfig.clientID).last()
        // A failure or null data leaves both Config flags unchanged.
        if (result is Result.Success) {
            result.data?.let {
                Config.IS_OPEN_GUEST = it.isGuestLoginEnabled()
                Config.IS_OPEN_REGISTER = it.isOpenRegister()
            }
        }
    }
}
