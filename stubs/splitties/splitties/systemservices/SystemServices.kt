// Stand-in for Splitties systemservices (splitties.systemservices), which no registry here serves.
package splitties.systemservices

import android.content.Context
import android.view.LayoutInflater

val Context.layoutInflater: LayoutInflater get() = LayoutInflater.from(this)
