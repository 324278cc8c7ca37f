/*
 * Empty view type that inherits every member of the transaction view.
 */
package app.view2

import app.fragment.TransactionView

interface ContractView : TransactionView {

}
