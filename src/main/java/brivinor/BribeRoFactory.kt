package brivinor

import app.exception.SuppressedExceptionStrategy
import service.CarBodyInsuranceService
import serviceimpl.CarBodyInsuranceServiceImpl

/**
 * Each createService call returns a new CarBodyInsuranceServiceImpl.
 */
open class BribeRoFactory : SuppressedExceptionStrategy() {
    override fun createService(): CarBodyInsuranceService = CarBodyInsuranceServiceImpl()
}
