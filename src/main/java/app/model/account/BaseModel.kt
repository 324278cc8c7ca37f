package app.model.account

import java.io.Serializable

/**
 * Common base of the server's request and response models. Serializable, so a model can travel in
 * an Intent or a Bundle.
 */
open class BaseModel : Serializable
