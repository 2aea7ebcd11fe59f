package nav.service

import app.ui.callback.CustomDataApi
import io.github.prototypez.appjoint.core.ServiceProvider

@ServiceProvider
class CustomDataServiceImpl : CustomDataApi
