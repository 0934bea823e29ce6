// Stands in for the outside type of MainActivityWC's unused builder field.
package u7c72u8836u9c45u77e1.u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15

class u9f15u8836u9c45u7229u9b1au8836u9b1a_2 {
    class u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e
}
