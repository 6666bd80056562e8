/*
 * Holds in-memory sample data for the app. It has fixed reference lists of teams, problem
 * categories and sub-categories, materials, vendors, fiber owners and staff, plus four
 * MutableStateFlows of tickets, ticket details, timeline items and notifications. The reference
 * lists and filterMetadata are vals built once. Within this object, only resetMockData writes the
 * flows, and the init block calls it on first access. Calling resetMockData later discards
 * whatever the flows held and emits the seed data again. Ticket ids 45 to 48 tie the flows
 * together, because details, timeline items and notifications all point back to them.
 */
package com.fensalin.bahonom.data.repository

import com.fensalin.bahonom.data.model.AppNotification
import com.fensalin.bahonom.data.model.AssignedUser
import com.fensalin.bahonom.data.model.DownInfo
import com.fensalin.bahonom.data.model.FiberOwner
import com.fensalin.bahonom.data.model.FilterMetadata
import com.fensalin.bahonom.data.model.FilterOption
import com.fensalin.bahonom.data.model.Material
import com.fensalin.bahonom.data.model.MediaAttachment
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.ProblemCategory
import com.fensalin.bahonom.data.model.ProblemSubCategory
import com.fensalin.bahonom.data.model.Team
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.TicketLink
import com.fensalin.bahonom.data.model.TimelineItem
import com.fensalin.bahonom.data.model.TimelineTicket
import com.fensalin.bahonom.data.model.User
import com.fensalin.bahonom.data.model.Vendor

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A Kotlin object has one instance per process, created on first access to any member. That first
 * access runs every initialiser and then init, so the flows already hold the seed data before any
 * caller can read them. All callers share the same lists and flows.
 */
object MockDataProvider {
    /**
     * Declared var, so the MutableStateFlow itself can be swapped out, and a collector of the old
     * flow would then miss values set on the new one. It starts null, and resetMockData leaves it
     * alone, so whatever user it holds survives a data reset.
     */
    var currentUser = MutableStateFlow<User?>(null)

    // --- Metadata/Master Data ---
    val teams = listOf(
        Team(1, "Dhaka NOC Maintenance"),
        Team(2, "Chittagong NOC Team"),
        Team(3, "Sylhet Regional Operations"),
        Team(4, "Khulna Maintenance Team"),
        Team(5, "Zone-1 Team")
    )

    /**
     * Ids run 1 to 5 with no gaps. problemSubCategories and filterMetadata.categories reuse these
     * same ids.
     */
    val problemCategories = listOf(
        ProblemCategory(1, "Fiber Cut"),
        ProblemCategory(2, "Active Equipment Failure"),
        ProblemCategory(3, "Power Outage"),
        ProblemCategory(4, "Passive Port Damage"),
        ProblemCategory(5, "Others")
    )

    /**
     * The second argument takes only the values 1 to 5, the same as the problemCategories ids.
     * Grouping by it gives two sub-categories each for 1, 2 and 3 and one each for 4 and 5, so
     * every category has at least one.
     */
    val problemSubCategories = listOf(
        ProblemSubCategory(1, 1, "Underground Fiber Cut"),
        ProblemSubCategory(2, 1, "Overhead Fiber Cut"),
        ProblemSubCategory(3, 2, "SFP Transceiver Issue"),
        ProblemSubCategory(4, 2, "Media Converter Failure"),
        ProblemSubCategory(5, 3, "NOC Generator Fault"),
        ProblemSubCategory(6, 3, "UPS Battery Drain"),
        ProblemSubCategory(7, 4, "ODF Port Crack"),
        ProblemSubCategory(8, 5, "Other Operational Issue")
    )

    /**
     * Like the vendor and fiber owner lists below, ids start at 1 and rise by one, and nothing
     * else in this object refers to them.
     */
    val materials = listOf(
        Material(1, "Fiber Cable 12 Core (m)"),
        Material(2, "Splice Joint Closure 24F"),
        Material(3, "Patch Cord SC-LC Single Mode 3m"),
        Material(4, "Pigtail SC Single Mode 1.5m"),
        Material(5, "OTDR Test Report Document")
    )

    val vendors = listOf(
        Vendor(1, "Summit Communications Ltd"),
        Vendor(2, "Fiber@Home Ltd"),
        Vendor(3, "Local Contractor Team A"),
        Vendor(4, "Regional Maintenance Vendor")
    )

    val fiberOwners = listOf(
        FiberOwner(1, "Example Network Corp"),
        FiberOwner(2, "Link3 Technologies Ltd"),
        FiberOwner(3, "State Transmission Grid")
    )

    /**
     * Ids 10, 32 and 35 are the users who appear as assigned users or message authors in
     * ticketDetails, while 36 and 37 appear on no ticket. The last argument is a team name copied
     * from teams rather than a team id, so renaming a team means changing it here too. The fourth
     * argument is null for every entry.
     */
    val availableStaff = listOf(
        User(10, "Jane Staff", "jane@company.example", null, "NOC Operations", "Senior Support Engineer", "+880 1700-000001", "Dhaka NOC Maintenance"),
        User(32, "Alex Rowe", "alex@company.example", null, "Field Operations", "Field Executive", "+880 1700-000002", "Zone-1 Team"),
        User(35, "Chris Dale", "chris@company.example", null, "NOC Operations", "NOC Analyst", "+880 1700-000003", "Chittagong NOC Team"),
        User(36, "Morgan Lee", "morgan@company.example", null, "Network Engineering", "Lead NOC Engineer", "+880 1700-000004", "Dhaka NOC Maintenance"),
        User(37, "Taylor Reed", "taylor@company.example", null, "Regional Support", "Operations Specialist", "+880 1700-000005", "Sylhet Regional Operations")
    )

    /**
     * Object properties initialise top to bottom, so this must stay below problemCategories and
     * teams or the map calls would run before those lists exist. It is built once; later list
     * changes are not reflected.
     */
    val filterMetadata = FilterMetadata(
        categories = problemCategories.map { FilterOption(it.id, it.name) },
        pop_types = listOf(
            FilterOption(1, "LDC POP"),
            FilterOption(2, "Aggregator POP"),
            FilterOption(3, "Distribution POP"),
            FilterOption(4, "Customer POP")
        ),
        teams = teams.map { FilterOption(it.id, it.name) }
    )

    // --- Concurrent State Flows ---
    val tickets = MutableStateFlow<List<Ticket>>(emptyList())
    /**
     * Keyed by ticket id, with each key equal to its TicketDetail's ticket_id and to an id in
     * tickets, so one map lookup finds a detail. To publish a change, assign a new map to value,
     * because StateFlow skips an emission when the new value equals the old one.
     */
    val ticketDetails = MutableStateFlow<Map<Int, TicketDetail>>(emptyMap())
    /**
     * Each item carries its creator as a User and a TimelineTicket holding the ticket id and case
     * id, so the case id is on hand without a lookup in tickets.
     */
    val timelines = MutableStateFlow<List<TimelineItem>>(emptyList())
    /**
     * Like the three flows above, this starts empty and is filled by the init call to
     * resetMockData. After each reset, two items have a null read_at and one has it set.
     */
    val notifications = MutableStateFlow<List<AppNotification>>(emptyList())

    /**
     * This block runs in source order with the property initialisers, so it must stay after the
     * four flows. Moving it above them would have resetMockData write to flows that are not yet
     * created.
     */
    init {
        resetMockData()
    }

    /**
     * Assigns fresh lists and a fresh map to the four flows in this order: tickets, ticketDetails,
     * timelines, notifications. Each assignment emits on its own, so a collector watching two
     * flows can briefly see new tickets next to old details. currentUser and the reference lists
     * are untouched, and any reply, assignment or other change stored in the flows is lost.
     */
    fun resetMockData() {
        // These users are built from only an id, a name and an email, so their other fields take
        // whatever the User constructor supplies. Ids 10 and 32 match availableStaff entries that
        // carry far more fields. Id 2 is the user_id on every message named System in
        // ticketDetails.
        val sampleUserSystem = User(2, "System", "system@company.example")
        val sampleUserJane = User(10, "Jane Staff", "jane@company.example")
        val sampleUserSabuj = User(32, "Alex Rowe", "alex@company.example")

        // Two time formats are in use: created_at is ISO-8601 UTC with microseconds, and
        // assign_date is "yyyy-MM-dd HH:mm:ss". Ticket 48 leaves assign_date null so the
        // missing-value path is covered.
        tickets.value = listOf(
            Ticket(
                id = 45,
                case_id = "CM-2026-0988",
                status = "Open",
                buyer_comment = "Link Type: Corrective... Ticket ID: 45... Link ID: L-900... Maintenance Team: RO1-Dhaka-Dhaka Metro. Incident description: Fiber cut at Mohakhali flyover underpass due to city corporation digging.",
                assign_date = "2026-06-21 14:00:00",
                created_at = "2026-06-21T12:00:00.000000Z",
                link = TicketLink(12, "L-900"),
                creator = sampleUserSystem
            ),
            Ticket(
                id = 46,
                case_id = "CM-2026-0992",
                status = "Assigned",
                buyer_comment = "Link Type: Preventative... Ticket ID: 46... Link ID: L-704... Maintenance Team: BC1-Dhaka Gazipur. POP Cabin battery low warning at Uttara Sector 4 POP.",
                assign_date = "2026-06-22 09:30:00",
                created_at = "2026-06-22T08:00:00.000000Z",
                link = TicketLink(15, "L-704"),
                creator = sampleUserSystem
            ),
            Ticket(
                id = 47,
                case_id = "CM-2026-0995",
                status = "Closed",
                buyer_comment = "Link Type: Corrective... Ticket ID: 47... Link ID: L-102... Maintenance Team: RO1-Dhaka-Dhaka Metro. SFP failure reported at Dhanmondi NOC Room.",
                assign_date = "2026-06-20 10:00:00",
                created_at = "2026-06-20T09:45:00.000000Z",
                link = TicketLink(18, "L-102"),
                creator = sampleUserSystem
            ),
            Ticket(
                id = 48,
                case_id = "CM-2026-1001",
                status = "Open",
                buyer_comment = "Link Type: Corrective... Ticket ID: 48... Link ID: L-330... Maintenance Team: RO1-Dhaka-Dhaka Metro. Total blackout at Banani Main distribution pop.",
                assign_date = null,
                created_at = "2026-06-22T19:30:00.000000Z",
                link = TicketLink(22, "L-330"),
                creator = sampleUserSystem
            )
        )

        // Every ticket has one opening message from user 2 of type CorrectiveMaintenance, and 45,
        // 46 and 47 each add one CorrectiveMaintenanceReply. Message ids are unique across
        // tickets: 102 to 105 for openings and 204 to 206 for replies. Ticket 46 has two assigned
        // users and a reply with an image and a PDF, while 47 and 48 have no assigned users.
        // messages are mutable lists, so adding to one in place changes what readers see but emits
        // nothing, since the map in the flow stays the same object. Message and assignment times
        // use a date plus a clock time with an am or pm suffix.
        ticketDetails.value = mapOf(
            45 to TicketDetail(
                ticket_id = 45,
                case_id = "CM-2026-0988",
                issue_type = "Link",
                down_info = DownInfo("2026-06-21", "12:00"),
                assigned_users = listOf(AssignedUser(32, "Alex Rowe", "2026-06-21 14:15 pm")),
                messages = mutableListOf(
                    Message(
                        message_id = 102,
                        user_id = 2,
                        "System",
                        message_time = "2026-06-21 12:00 pm",
                        message = "Original Ticket Comment: Link Type: Corrective... Ticket ID: 45... Link ID: L-900. Incident description: Fiber cut at Mohakhali flyover underpass due to city corporation digging.",
                        messageType = "CorrectiveMaintenance"
                    ),
                    Message(
                        message_id = 204,
                        user_id = 32,
                        "Alex Rowe",
                        message_time = "2026-06-21 04:30 pm",
                        message = "Fiber cable cut identified at coordinate point. Need permission from road authority to lay replacement cable.",
                        media = listOf(MediaAttachment(
                            url = "https://picsum.photos/seed/cut/800/600",
                            type = "image/jpeg"
                        )),
                        messageType = "CorrectiveMaintenanceReply"
                    )
                )
            ),
            46 to TicketDetail(
                ticket_id = 46,
                case_id = "CM-2026-0992",
                issue_type = "Site",
                down_info = DownInfo("2026-06-22", "08:00"),
                assigned_users = listOf(
                    AssignedUser(10, "Jane Staff", "2026-06-22 09:45 am"),
                    AssignedUser(35, "Chris Dale", "2026-06-22 09:50 am")
                ),
                messages = mutableListOf(
                    Message(
                        message_id = 103,
                        user_id = 2,
                        "System",
                        message_time = "2026-06-22 08:00 am",
                        message = "POP Cabin battery low warning at Uttara Sector 4 POP. Voltage dropped below 46V.",
                        messageType = "CorrectiveMaintenance"
                    ),
                    Message(
                        message_id = 205,
                        user_id = 10,
                        "Jane Staff",
                        message_time = "2026-06-22 10:15 am",
                        message = "Arrived on site. Main utility grid is down. Generator failed to auto-start due to dead starter battery.",
                        media = listOf(
                            MediaAttachment(
                                url = "https://picsum.photos/seed/batt/800/600",
                                type = "image/jpeg"
                            ),
                            MediaAttachment(
                                url = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf",
                                type = "application/pdf"
                            )
                        ),
                        messageType = "CorrectiveMaintenanceReply"
                    )
                )
            ),
            47 to TicketDetail(
                ticket_id = 47,
                case_id = "CM-2026-0995",
                issue_type = "Link",
                down_info = DownInfo("2026-06-20", "09:45"),
                assigned_users = emptyList(),
                messages = mutableListOf(
                    Message(
                        message_id = 104,
                        user_id = 2,
                        "System",
                        message_time = "2026-06-20 09:45 am",
                        message = "SFP failure reported at Dhanmondi NOC Room. Optical Tx/Rx power low.",
                        messageType = "CorrectiveMaintenance"
                    ),
                    Message(
                        message_id = 206,
                        user_id = 35,
                        "Chris Dale",
                        message_time = "2026-06-20 11:30 am",
                        message = "SFP replaced with new 10G-LR module. Optical parameters restored to -3.2 dBm. Link verified up.",
                        messageType = "CorrectiveMaintenanceReply"
                    )
                )
            ),
            48 to TicketDetail(
                ticket_id = 48,
                case_id = "CM-2026-1001",
                issue_type = "Site",
                down_info = DownInfo("2026-06-22", "19:30"),
                assigned_users = emptyList(),
                messages = mutableListOf(
                    Message(
                        message_id = 105,
                        user_id = 2,
                        "System",
                        message_time = "2026-06-22 07:30 pm",
                        message = "Total blackout at Banani Main distribution POP. Environmental control reports temperature rise.",
                        messageType = "CorrectiveMaintenance"
                    )
                )
            )
        )

        // Items are ordered newest first by created_at. Every ticket they point to (47 and 45)
        // exists in tickets with the same ticket_id string.
        timelines.value = listOf(
            TimelineItem(
                id = 14,
                body = "New comment: Fiber cable cut identified at coordinate point.",
                created_at = "2026-06-21T10:30:00.000000Z",
                creator = sampleUserSabuj,
                ticket = TimelineTicket(45, "CM-2026-0988")
            ),
            TimelineItem(
                id = 13,
                body = "Assigned to Alex Rowe to resolve Mohakhali fiber cut.",
                created_at = "2026-06-21T08:15:00.000000Z",
                creator = sampleUserSystem,
                ticket = TimelineTicket(45, "CM-2026-0988")
            ),
            TimelineItem(
                id = 12,
                body = "Ticket solved and verified: SFP replaced with new 10G-LR module at Dhanmondi NOC.",
                created_at = "2026-06-20T05:30:00.000000Z",
                creator = sampleUserJane,
                ticket = TimelineTicket(47, "CM-2026-0995")
            )
        )

        // Newest first. Ids are strings, as the server sends them; a null read_at means unread.
        // Each one points at a ticket in tickets, by ticket_db_id or, for the second, by its url.
        notifications.value = listOf(
            AppNotification(
                id = "ntf-3",
                title = "New ticket CM-2026-1001",
                body = "Total blackout at Banani Main distribution POP.",
                created_at = "2026-06-22T19:30:00.000000Z",
                ticket_db_id = "48"
            ),
            AppNotification(
                id = "ntf-2",
                title = "You were assigned to CM-2026-0992",
                body = "POP Cabin battery low warning at Uttara Sector 4 POP.",
                created_at = "2026-06-22T09:45:00.000000Z",
                url = "tickets/46"
            ),
            AppNotification(
                id = "ntf-1",
                title = "Alex Rowe replied on CM-2026-0988",
                body = "Fiber cable cut identified at coordinate point.",
                created_at = "2026-06-21T10:30:00.000000Z",
                read_at = "2026-06-21T11:00:00.000000Z",
                ticket_db_id = "45"
            )
        )
    }
}
