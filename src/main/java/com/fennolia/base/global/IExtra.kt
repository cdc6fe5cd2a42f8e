/*
 * Holds a flat set of string constants in the interface's companion object, read as IExtra.name,
 * that serve as shared key and parameter names, plus a few fixed values such as lang and android.
 * The code adds no behaviour, state or required call order; each constant simply pairs a Kotlin
 * name with a literal string. Several constants resolve to the same text, so any code that matches
 * by string cannot tell them apart.
 */
package com.fennolia.base.global

interface IExtra {
    /**
     * The constants sit in the companion object because an interface cannot declare const
     * properties itself; as const val Strings they can also be used in annotation arguments and
     * when branches.
     */
    companion object{
        const val phone = "phone"
        const val code = "code"
        const val userName = "userName"
        const val password = "password"
        const val userPhone = "userPhone"
        const val data = "data"
        const val userInfo = "userInfo"
        const val userId = "userId"
        const val gender = "gender"
        const val headUrl = "headUrl"
        const val positionType = "positionType"
        const val positionItem = "positionItem"
        const val nickName = "nickName"
        const val topic = "topic"
        const val location = "location"
        const val regType = "regType"
        const val openId = "openId"
        const val toLogin = "toLogin"
        const val loginMode = "loginMode"
        const val tokenOverdate = "tokenOverdate"
        const val userAgreementUrl = "user_agreement_url"
        const val personalInformationUrl = "personal_information_url"
        const val delete = "delete"
        const val addressJson = "addressJson"
        const val cityJson = "cityJson"
        const val cityName = "cityName"
        const val key = "key"
        const val id = "id"
        const val ids = "ids"
        const val address = "address"
        const val where = "where"
        /**
         * The Kotlin name and the stored text differ here: pGender yields "sex", so a text search
         * for "gender" finds only the gender constant, not this one.
         */
        const val pGender = "sex"
        const val `lang` = "zh-cn"//中文
        const val android = "1"
        const val life = "life"
        const val position = "position"
        const val num = "num"
        const val content = "content"
        const val category = "category"
        const val coverBg = "coverBg"
        const val draft = "draft"
        const val from = "from"
        const val detail = "detail"
        const val goToPicture = "goToPicture"
        const val scope = "scope"
        const val showSpot = "showSpot"
        const val runnTimer = "runn_timer"
        const val runnPauseTimer = "runn_pause_timer"
        const val stop = "stop"
        const val time = "time"
        const val timeLength = "timeLength"
        const val latitude = "latitude"
        const val longitude = "longitude"
        const val title = "title"
        /**
         * money yields "totalMoney", not "money", so anything that matches on the literal must use
         * the longer text.
         */
        const val money = "totalMoney"
        const val typeOfWorkOrder = "typeOfWorkOrder"
        const val messageCount = "messageCount"
        const val setValue = "setValue"
        const val getValue = "getValue"
        /**
         * setNaviagtionTitle yields the shorter "setNavTitle"; the string, not the identifier, is
         * what a match sees.
         */
        const val setNaviagtionTitle = "setNavTitle"
        const val navigateBack = "navigateBack"
        const val navigateOrderCreate = "navigateOrderCreate"
        const val transfer = "transfer"
        const val orderShare = "orderShare"
        const val group_id = "group_id"
        const val goToOutcome = "goToOutcome"
        /**
         * joinTeam yields "approval", text unrelated to its name.
         */
        const val joinTeam = "approval"
        const val EditSuccessful = "EditSuccessful"
        const val tipPermissions = "tipPermissions"
        const val distance = "distance"
        const val heat = "heat"
        const val levyFeesShare = "levyFeesShare"
        const val roomInfo = "roomInfo"
        const val tokenstr = "tokenstr"
        const val user_type = "user_type"
        const val isVideo = "isVideo"
        const val uploadFile = "uploadFile"
        const val tagList = "tag_list"
        const val socailChildItem = "socail_child_item"
        const val personal_Line = "personal_line_tag"
        const val callPhone = "callPhone"
        const val portrait = "portrait"
        const val userKey = "userKey"
        const val addManager = "addManager"
        const val deleteResident = "deleteResident"
        const val listString = "listString"
        const val result = "result"
        const val doubleTitle = "doubleTitle"
        const val actId = "actId"
        const val edit_type = "editType"
        const val firstTime = "firstTime"
        const val rUrl = "rUrl"
        /**
         * wPhone carries the same text "phone" as phone, so both name the same entry wherever keys
         * are compared by string.
         */
        const val wPhone = "phone"
        const val task_type = "task_type"
        const val wName = "name"
        /**
         * pKey repeats key's "key"; likewise pContent, pLatitude and pLongitude repeat content,
         * latitude and longitude, and pName repeats wName's "name".
         */
        const val pKey = "key"
        const val pPublicKey = "publicKey"
        const val pRoomId = "roomId"
        const val isContinue = "isContinue"
        const val pCommunityKey = "communityKey"
        const val pBuildId = "buildingId"
        const val pUnitId = "unitId"
        const val pFloorId = "floorId"
        /**
         * pPage and pSize yield "currentPage" and "pageSize", text that differs from their
         * identifiers.
         */
        const val pPage = "currentPage"
        const val pSize = "pageSize"
        const val pStatus = "status"
        const val pType = "type"
        const val pTypeId = "typeId"
        const val pToken = "token"
        const val pUserType = "userType"
        const val pServiceType = "serviceType"
        const val pPrimaryKey = "primaryKey"
        const val pContent = "content"
        const val pBaseUrl="baseUrl"
        const val pProjectId="projectId"
        const val pProjectKey="projectKey"
        const val pServerId="severId"
        const val pPoints="points"
        const val pEndTime="endTime"
        const val pStartTime="startTime"
        const val pStartExecuteDate="startExecuteDate"
        const val pEndExecuteDate="endExecuteDate"
        const val pIsWebView="isWebView"
        const val pUrl="url"
        const val pQuoItemId="quotationItemId"
        const val pItemId="itemId"
        const val pOrderId="orderId"
        const val pLatitude="latitude"
        const val pLongitude="longitude"
        const val pPatrolType="patrolType"
        const val pPatrolModel="patrolModel"
        const val pTrack="track"
        const val pNoticeId="noticeId"

        /**
         * The four image names run "img", then "img2" to "img4"; the first has no "1" suffix, so a
         * name built by appending an index matches only img2 to img4.
         */
        const val pImg = "img"
        const val pImg2 = "img2"
        const val pImg3 = "img3"
        const val pImg4= "img4"
        const val pName="name"
        const val pMobile="mobile"
        const val pMemberId="memberId"
        const val pTelNumber= "telNumber"



    }



}
