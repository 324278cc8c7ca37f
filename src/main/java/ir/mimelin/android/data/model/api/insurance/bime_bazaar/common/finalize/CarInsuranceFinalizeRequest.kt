/*
 * Carries the details of a car insurance finalize request (identity, addresses, delivery window,
 * province and uploaded image fields) and converts them either to a flat string map or to an
 * Android Parcel. Gson maps each property to its JSON key through the annotations. toMap drops
 * null values and merges the image fields in as extra keys. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR sends parcel reads to
 * that constructor.
 */
package ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.finalize

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField

/**
 * Every property defaults to null except carInsuranceType, which defaults to "thirdparty", and
 * imageFields, which defaults to an empty list; the property deliveryTime uses the JSON key
 * "deliveryTimeEnd".
 */
data class CarInsuranceFinalizeRequest (

	@SerializedName("identifier") var identifier : String? = null,
	@SerializedName("lastName") var lastName : String? = null,
	@SerializedName("address") var address : String? = null,
	@SerializedName("cityToDeliver") var cityToDeliver : String? = null,
	@SerializedName("city") var city : String? = null,
	@SerializedName("hasDelivery") var hasDelivery : Boolean? = null,
	@SerializedName("birthDate") var birthDate : String? = null,
	@SerializedName("carInsuranceType") var carInsuranceType : String? = "thirdparty",
	@SerializedName("deliveryTimeStart") var deliveryTimeStart : String? = null,
	@SerializedName("firstName") var firstName : String? = null,
	@SerializedName("phoneNumber") var phoneNumber : String? = null,
	@SerializedName("addressToDeliver") var addressToDeliver : String? = null,
	@SerializedName("nationalId") var nationalId : String? = null,
	@SerializedName("imageFields") var imageFields : List<ImageField> = emptyList(),
	@SerializedName("deliveryTimeEnd") var deliveryTime : String? = null,
	@SerializedName("province") var province : String? = null

) : Parcelable {

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so changing the order in one
	 * without the other shifts every later field.
	 */
	protected constructor(parcel: Parcel) : this(
	identifier = parcel.readString(),
	lastName = parcel.readString(),
	address = parcel.readString(),
	cityToDeliver = parcel.readString(),
	city = parcel.readString(),
	// A presence flag precedes the value; 0 means null
	hasDelivery = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
	birthDate = parcel.readString(),
	carInsuranceType = parcel.readString(),
	deliveryTimeStart = parcel.readString(),
	firstName = parcel.readString(),
	phoneNumber = parcel.readString(),
	addressToDeliver = parcel.readString(),
	nationalId = parcel.readString(),
	imageFields = parcel.readInt().let{
		// The leading count sets how many serialized entries follow; a count of 0 yields an empty
		// list.
		ArrayList<ImageField>(it).apply {
			repeat(it){
				add(parcel.readSerializable() as ImageField)
			}
		}
	},
	deliveryTime = parcel.readString(),
	province = parcel.readString()
	)

	/**
	 * Builds the map in two steps: first the non-null scalar fields under their JSON key names,
	 * with hasDelivery written as "true" or "false", then one entry per image field.
	 */
	fun toMap() : Map<String, String> {
		val map = HashMap<String, String>()
		identifier?.let { map["identifier"] = it }
		lastName?.let { map["lastName"] = it }
		address?.let { map["address"] = it }
		cityToDeliver?.let { map["cityToDeliver"] = it }
		city?.let { map["city"] = it }
		hasDelivery?.let { map["hasDelivery"] = it.toString() }
		birthDate?.let { map["birthDate"] = it }
		carInsuranceType?.let { map["carInsuranceType"] = it }
		deliveryTimeStart?.let { map["deliveryTimeStart"] = it }
		firstName?.let { map["firstName"] = it }
		phoneNumber?.let { map["phoneNumber"] = it }
		addressToDeliver?.let { map["addressToDeliver"] = it }
		nationalId?.let { map["nationalId"] = it }
		deliveryTime?.let { map["deliveryTimeEnd"] = it }
		province?.let { map["province"] = it }
		imageFields.forEach { imageData ->
			run {
				// An image entry is skipped when its url or field is null.
				if (imageData.url == null || imageData.field == null) {
					return@run
				}
				// Image entries are added last, so one whose field equals an earlier key or an
				// earlier image field replaces that value.
				map[imageData.field!!] = imageData.url!!
			}
		}
		return map
	}

	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(identifier)
		parcel.writeString(lastName)
		parcel.writeString(address)
		parcel.writeString(cityToDeliver)
		parcel.writeString(city)
		// A null value writes only 0, while false writes 1 then 0, and true writes 1 then 1.
		parcel.writeInt(hasDelivery?.let{
			parcel.writeInt(1)
			if (it) 1 else 0
		}?:0)
		parcel.writeString(birthDate)
		parcel.writeString(carInsuranceType)
		parcel.writeString(deliveryTimeStart)
		parcel.writeString(firstName)
		parcel.writeString(phoneNumber)
		parcel.writeString(addressToDeliver)
		parcel.writeString(nationalId)
		// The size must be written before the entries because the constructor reads it to know how
		// many to deserialize.
		parcel.writeInt(imageFields.size)
		imageFields.forEach {
			parcel.writeSerializable(it)
		}
		parcel.writeString(deliveryTime)
		parcel.writeString(province)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CarInsuranceFinalizeRequest> {
			// Android calls this to rebuild the request from a parcel through the protected
			// constructor.
			override fun createFromParcel(parcel: Parcel) = CarInsuranceFinalizeRequest(parcel)

			override fun newArray(size: Int) = arrayOfNulls<CarInsuranceFinalizeRequest>(size)
		}
	}
}
