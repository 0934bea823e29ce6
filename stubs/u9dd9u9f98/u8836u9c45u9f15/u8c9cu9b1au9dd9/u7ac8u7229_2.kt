// Stands in for the consumer type of the permission request: RxJava's Consumer.
package u9dd9u9f98.u8836u9c45u9f15.u8c9cu9b1au9dd9

typealias u7ac8u7229_2<T> = io.reactivex.functions.Consumer<T>
