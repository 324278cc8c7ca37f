/*
 * Defines the stored card record and a built-in catalog of bank entries used to recognize cards.
 * Room persists the annotated columns, while logo, bins and bankColor are marked @Ignore and are
 * set only on catalog entries built by the three-argument constructor inside getAllCards. Each
 * lookup function rebuilds that catalog, scans it in order, and returns the first entry whose
 * bankName key matches, or whose bins contain the first six characters of a card number, or null.
 * Display helpers derive an expiry string, a localized name through resources reached via
 * Base.get(), and a multi-line share text from the stored fields.
 */
package ir.mimelin.android.data.database.repository.debitcard

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import ir.mimelin.android.Base
import ir.mimelin.android.R
import app.util.logInfo
import java.io.Serializable
import java.util.UUID

@Keep
@Entity
class DebitCard() : Serializable {

    /**
     * Every instance starts with a fresh random UUID string as its primary key, so two cards with
     * the same number are still stored as separate rows.
     */
    @PrimaryKey()
    var id: String = UUID.randomUUID().toString()

    @ColumnInfo(name = "card_number")
    var cardNumber = ""

    @ColumnInfo(name = "bank_name")
    var bankName = ""

    @ColumnInfo(name = "owner_name")
    var ownerName = ""

    @ColumnInfo(name = "cvv2")
    var cvv2 = ""

    /**
     * Month and year are nullable, so expDate treats null and empty the same way.
     */
    @ColumnInfo(name = "exp_month")
    var expMonth: String? = ""

    @ColumnInfo(name = "exp_year")
    var expYear: String? = ""

    @ColumnInfo(name = "iban")
    var iban = ""

    @ColumnInfo(name = "nick_name")
    var nickName = ""

    @Transient
    var itemType = TYPE_NUMBER

    @ColumnInfo(name = "uploaded")
    var isUploaded = false

    @ColumnInfo(name = "favorite")
    var isFavorite: Boolean = false

    @ColumnInfo(name = "owns_the_card")
    var isOwnsTheCard = false

    @Ignore
    @DrawableRes
    var logo = 0

    @Ignore
    var bins: Array<String>? = null

    @Ignore
    var bankColor = 0

    val expDate: String
        get() {
            // Year comes first. For example, expYear "05" and expMonth "11" give "05/11". If both
            // parts are null or empty the result is "--/--".
            return if (expYear.isNullOrEmpty().not() || expMonth.isNullOrEmpty().not())
                "$expYear/$expMonth"
            else "--/--"
        }

    /**
     * The getter ignores the backing field and recomputes the value on every read from two string
     * arrays whose entries line up by index.
     */
    @Ignore
    var persianName: String? = null
        get() {
            val bankIRNames = Base.get().resources.getStringArray(R.array.bank_list_en)
            // The stored bankName key is searched in the first array. A match at position 3
            // returns element 3 of the second array. A missing key gives index -1 and falls
            // through to "".
            val index = listOf(*bankIRNames).indexOf(bankName)
            return if (index >= 0 && index < bankIRNames.size) {
                val bankIRValues = Base.get().resources.getStringArray(R.array.ir_bank_codes)
                bankIRValues[index]
            } else ""
        }

    /**
     * Builds the localized name, a label, the card number and, only when ownerName is non-empty,
     * an owner label and name. Each part ends with a newline. Since persianName returns "" rather
     * than null, toString() adds no "null" text.
     */
    val shareText
        get() = (persianName.toString() + "\n"
                + Base.get().getString(R.string.card_number) + "\n"
                + cardNumber + "\n") + if (ownerName != "") (Base.get().getString(R.string.owner) + "\n"
                + ownerName + "\n") else ""

    constructor(
        bankName: String,
        owner: String,
        cardNumber: String,
        expYear: String,
        expMonth: String,
        ownsTheCard: Boolean,
    ) : this() {
        this.id = UUID.randomUUID().toString()
        this.bankName = bankName
        this.ownerName = owner
        this.isOwnsTheCard = ownsTheCard
        this.expYear = expYear
        this.expMonth = expMonth
        this.cardNumber = cardNumber
    }


    /**
     * Used only for catalog entries. It records the bankName key, the six-character prefixes in
     * bins, and the logo resource. The caller sets bankColor afterwards.
     */
    constructor(
        bankName: String,
        bins: Array<String>,
        @DrawableRes logo: Int,
    ) : this() {
        this.id = UUID.randomUUID().toString()
        this.logo = logo
        this.bankName = bankName
        this.bins = bins
    }

    companion object {
        /**
         * Returns a new list of freshly constructed entries on each call. Callers may change it
         * freely, but every lookup pays for rebuilding it. The list order decides which entry wins
         * when lookups stop at the first match.
         */
        fun getAllCards(): List<DebitCard> {
            val bankCards = ArrayList<DebitCard>()

            bankCards.add(DebitCard(MELLI, arrayOf("603799"), R.drawable.b_melli).apply {
                bankColor = R.color.color_melli
            })
            bankCards.add(DebitCard(SEPAH, arrayOf("589210"), R.drawable.b_sepah).apply {
                bankColor = R.color.color_sepah
            })
            bankCards.add(
                DebitCard(
                    TOSEESADERAT,
                    arrayOf("627648","207177"),
                    R.drawable.b_tosee_saderat
                ).apply {
                    bankColor = R.color.color_tosee_saderat
                })
            bankCards.add(
                DebitCard(
                    SANATVAMADAN,
                    arrayOf("627961"),
                    R.drawable.b_sanatvamadan
                ).apply {
                    bankColor = R.color.color_sanatvamadan
                })
            bankCards.add(DebitCard(KESHAVARZI,arrayOf("603770","639217"),R.drawable.b_keshavarzi).apply {
                bankColor = R.color.color_keshavarzi
            })
            bankCards.add(DebitCard(MASKAN, arrayOf("628023"), R.drawable.b_maskan).apply {
                bankColor = R.color.color_maskan
            })
            bankCards.add(DebitCard(POSTBANKIRAN,arrayOf("627760"), R.drawable.b_postbankiran).apply {
                bankColor = R.color.color_post
            })
            bankCards.add(DebitCard(TOSEETAAVON,arrayOf("502908"),R.drawable.b_toseetaavon).apply {
                bankColor = R.color.color_toseetaavon
            })
            bankCards.add(
                DebitCard(
                    EGHTESADNOVIN,
                    arrayOf("627412"),
                    R.drawable.b_eghtesadnovin
                ).apply {
                    bankColor = R.color.color_eghtesadnovin
                })
            bankCards.add(DebitCard(PARSIAN,arrayOf("622106","639194","627884"),R.drawable.b_parsian).apply {
                bankColor = R.color.color_parsian
            })
            bankCards.add(DebitCard(PASARGAD, arrayOf("502229","639347"),R.drawable.b_pasargad).apply {
                bankColor = R.color.color_pasargad
            })
            bankCards.add(DebitCard(KARAFARIN, arrayOf("627488"),R.drawable.b_karafarin).apply {
                bankColor = R.color.color_karafarin
            })
            bankCards.add(DebitCard(SAMAN, arrayOf("621986"),R.drawable.b_saman).apply {
                bankColor = R.color.color_saman
            })
            bankCards.add(DebitCard(SINA, arrayOf("639346"),R.drawable.b_sina).apply {
                bankColor = R.color.color_sina
            })
            bankCards.add(DebitCard(SARMAYE, arrayOf("639607"),R.drawable.b_sarmayeh).apply {
                bankColor = R.color.color_sarmayeh
            })
            bankCards.add(DebitCard(AYANDEH, arrayOf("636214"),R.drawable.b_ayandeh).apply {
                bankColor = R.color.color_ayandeh
            })
            bankCards.add(DebitCard(SHAHR, arrayOf("504706","502806"),R.drawable.b_shahr).apply {
                bankColor = R.color.color_shahr
            })
            bankCards.add(DebitCard(DEY, arrayOf("502938"),R.drawable.b_dey).apply {
                bankColor = R.color.color_dey
            })
            bankCards.add(DebitCard(SADERAT, arrayOf("603769"),R.drawable.b_saderat).apply {
                bankColor = R.color.color_saderat
            })
            bankCards.add(DebitCard(MELLAT, arrayOf("610433","991975"),R.drawable.b_mellat).apply {
                bankColor = R.color.color_mellat
            })
            bankCards.add(DebitCard(TEJARAT, arrayOf("627353","585983"),R.drawable.b_tejarat).apply {
                bankColor = R.color.color_tejarat
            })
            bankCards.add(DebitCard(REFAH, arrayOf("589463"),R.drawable.b_refah).apply {
                bankColor = R.color.color_refah
            })
            bankCards.add(DebitCard(ANSAR, arrayOf("627381"),R.drawable.b_ansar).apply {
                bankColor = R.color.color_ansar
            })
            bankCards.add(DebitCard(MEHREGHTESAD, arrayOf("639370"),R.drawable.b_mehreghtesad).apply {
                bankColor = R.color.color_mehreghtesad
            })
            bankCards.add(DebitCard(GARDESHGARI, arrayOf("505416"),R.drawable.b_gardeshgari).apply {
                bankColor = R.color.color_gardeshgari
            })
            bankCards.add(DebitCard(GHAVAMIN, arrayOf( "639599"),R.drawable.b_ghavamin).apply {
                bankColor = R.color.color_ghavamin
            })
            bankCards.add(DebitCard(HEKMAT, arrayOf("636949"),R.drawable.b_hekmat).apply {
                bankColor = R.color.color_hekmat
            })
            bankCards.add(DebitCard(IRANZAMIN, arrayOf("505785"),R.drawable.b_iranzamin).apply {
                bankColor = R.color.color_iranzamin
            })
            bankCards.add(DebitCard(KHAVARMIANE, arrayOf("585947"),R.drawable.b_khavarmiane).apply {
                bankColor = R.color.color_khavarmiane
            })
            bankCards.add(DebitCard(KOWSAR, arrayOf("505801"),R.drawable.b_kowsar).apply {
                bankColor = R.color.color_kowsar
            })
            bankCards.add(DebitCard(MEHR, arrayOf("606373"),R.drawable.b_mehr).apply {
                bankColor = R.color.color_mehr
            })
            bankCards.add(DebitCard(MELAL, arrayOf("606256"),R.drawable.b_melal).apply {
                bankColor = R.color.color_melal
            })
            bankCards.add(DebitCard(RESALAT, arrayOf("504172"),R.drawable.b_resalat).apply {
                bankColor = R.color.color_resalat
            })
            bankCards.add(DebitCard(TOSEE, arrayOf("628157"),R.drawable.b_tosee).apply {
                bankColor = R.color.color_tosee
            })
            return bankCards
        }

        /**
         * These keys are what bankName holds for catalog entries, and what findCardByBankName and
         * getLogoByBankName compare against.
         */
        const val MELLI = "melli"
        const val SEPAH = "sepah"
        const val TOSEESADERAT = "edbi"
        const val SANATVAMADAN = "bim"
        const val KESHAVARZI = "keshavarzi"
        const val MASKAN = "maskan"
        const val POSTBANKIRAN = "post"
        const val TOSEETAAVON = "ttbank"
        const val EGHTESADNOVIN = "enovin"
        const val PARSIAN = "parsian"
        const val PASARGAD = "bpi"
        const val KARAFARIN = "karafarin"
        const val SAMAN = "saman"
        const val SINA = "sina"
        const val SARMAYE = "sarmaye"
        const val AYANDEH = "ba24"
        const val SHAHR = "shahr"
        const val DEY = "day"
        const val SADERAT = "bsi"
        const val MELLAT = "mellat"
        const val TEJARAT = "tejarat"
        const val REFAH = "refah"
        const val ANSAR = "ansar"
        const val MEHREGHTESAD = "mebank"
        const val GARDESHGARI = "tourism"
        const val GHAVAMIN = "ghbi"
        const val HEKMAT = "hibank24"
        const val IRANZAMIN = "izbank"
        const val KHAVARMIANE = "middleeastbank"
        const val KOWSAR = "kosarfci"
        const val MEHR = "qmb"
        const val MELAL = "bank-melal"
        const val RESALAT = "rqbank"
        const val TOSEE = "cid"


        /**
         * Matching is exact and case-sensitive. The returned catalog entry carries logo, bins and
         * bankColor, which a stored card lacks.
         */
        fun findCardByBankName(bankName: String): DebitCard? {
            for (card in getAllCards())
                if (card.bankName == bankName) return card
            return null
        }

        /**
         * The input needs at least six characters, because substring(0, 6) throws
         * StringIndexOutOfBoundsException on anything shorter. The prefix is compared with every
         * bin of every entry, and the first equal bin returns its entry.
         */
        fun findCardByCardNumber(cardNumber: String): DebitCard? {
            for (card in getAllCards())
                card.bins?.forEach {
                    if (it == cardNumber.substring(0, 6))
                        return card
                }
            return null
        }

        @DrawableRes
        fun getLogoByBankName(name: String): Int? {
            for (card in getAllCards())
                if (card.bankName == name) return card.logo
            return null
        }

        @DrawableRes
        fun getLogoByCardNumber(s: String?): Int? {
            logInfo("DebitCard : getLogoFromNumber , ${s?.take(6)}")
            // Null input or input shorter than six characters returns null here, so the substring
            // below cannot fail.
            if (s == null || s.length < 6) return null
            for (card in getAllCards()) {
                // The !! cannot fail inside this loop, because every catalog entry comes from the
                // constructor that sets bins.
                for (bin in card.bins!!) {
                    if (bin == s.substring(0, 6)) {
                        logInfo("DebitCard : bin found. $bin")
                        return card.logo
                    }
                }
            }
            return null
        }

        /**
         * These are the values itemType can hold.
         */
        const val TYPE_NUMBER = 10
        const val TYPE_ADD = 12
        const val TYPE_TEXT_RECENTLY = 15

        const val UNKNOWN = "unknown"
    }
}
