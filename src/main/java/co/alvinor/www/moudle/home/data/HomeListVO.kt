/*
 * Wraps a list of HomeListItem entries for the home list.
 */
package co.alvinor.www.moudle.home.data

class HomeListVO(var dataList:List<HomeListItem>)
