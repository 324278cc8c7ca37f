package shop

import app.shop.model.Store

/**
 * One row of the showcase's store list.
 */
data class StoreModel(var store: Store?)
