/*
 * A generic interface with types P and Q that declares no members.
 */
package common

interface Converter<P, Q>
